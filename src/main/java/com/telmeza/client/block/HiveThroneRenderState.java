/*
 * Carries the per-frame values that extractRenderState computes and submit reads: animation time,
 * pulse, phase, facing and detail level.
 */
package com.telmeza.client.block;

import net.minecraft.client.renderer.blockentity.state.BlockEntityRenderState;
import net.minecraft.core.Direction;

public class HiveThroneRenderState extends BlockEntityRenderState {
    public float animTime;
    public float pulse;
    public float phase;
    public Direction facing = Direction.NORTH;
    /** 0 far, 1 mid, 2 near — drives poly budget. */
    public int detailLevel = 2;
}
