/*
 * Prints each Item method it declares itself whose name contains "use", and each public Player
 * method, inherited ones included, whose lowercased name contains "message". The output goes to
 * standard output between banner lines, as return type, name and parameter types.
 */
package com.telmeza;

public class TestReflect {
    public static void check() {
        System.out.println("====== PARASITIC BEES REFLECTION DUMP ======");
        for (java.lang.reflect.Method m : net.minecraft.world.item.Item.class.getDeclaredMethods()) {
            if (m.getName().contains("use")) {
                System.out.println("ITEM: " + m.getReturnType().getName() + " " + m.getName() + " "
                        + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
        for (java.lang.reflect.Method m : net.minecraft.world.entity.player.Player.class.getMethods()) {
            if (m.getName().toLowerCase().contains("message")) {
                System.out.println("PLAYER: " + m.getReturnType().getName() + " " + m.getName() + " "
                        + java.util.Arrays.toString(m.getParameterTypes()));
            }
        }
        System.out.println("===========================================");
    }
}
