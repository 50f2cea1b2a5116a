/*
 * Confirm callback whose yes answer asks the activity to create more rounds; a no answer does
 * nothing.
 */
package se.meltenix.americanopadel;

class CreateMoreRoundsCallback implements ConfirmCallback {
    final AmericanoActivity owner;

    CreateMoreRoundsCallback(final AmericanoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void yes() {
          owner.createMoreRounds();
    }

    @Override
    public void no() {

    }
}
