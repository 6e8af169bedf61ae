// Stand-in for Minecraft's InteractionResult: the outcome of a use/interact call.
package net.minecraft.world;

/**
 * Lists use outcomes as records, but Success keeps only a swing flag, so SUCCESS and
 * SUCCESS_SERVER compare equal in this stub, unlike Minecraft, which tells client and server
 * swings apart.
 */
public sealed interface InteractionResult {
    Success SUCCESS = new Success(true);
    Success SUCCESS_SERVER = new Success(true);
    Success CONSUME = new Success(false);
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    record Success(boolean swingHand) implements InteractionResult {
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    record TryEmptyHandInteraction() implements InteractionResult {
    }
}
