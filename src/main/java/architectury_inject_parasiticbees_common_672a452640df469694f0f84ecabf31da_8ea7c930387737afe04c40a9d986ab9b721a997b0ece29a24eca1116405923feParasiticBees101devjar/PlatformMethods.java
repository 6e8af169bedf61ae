/*
 * Reports the mod loader this build targets as a fixed string, which is always "fabric".
 */
package architectury_inject_parasiticbees_common_672a452640df469694f0f84ecabf31da_8ea7c930387737afe04c40a9d986ab9b721a997b0ece29a24eca1116405923feParasiticBees101devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "fabric";
    }
}
