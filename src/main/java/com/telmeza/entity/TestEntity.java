/*
 * Declares one method whose only statement sets a local SynchedEntityData.Builder to null.
 */
package com.telmeza.entity;

import net.minecraft.network.syncher.SynchedEntityData;

public class TestEntity {


    public void test(){
        SynchedEntityData.Builder builder = null;

    }
}
