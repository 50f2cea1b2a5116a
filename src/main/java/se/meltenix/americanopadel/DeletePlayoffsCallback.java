/*
 * Confirm callback whose yes answer calls the activity's deletePlayoffs; a no answer changes
 * nothing.
 */
package se.meltenix.americanopadel;

class DeletePlayoffsCallback implements ConfirmCallback {
    final AmericanoActivity owner;

    DeletePlayoffsCallback(final AmericanoActivity owner) {

        this.owner = owner;
    }

    @Override
    public void yes() {
        owner.deletePlayoffs();
    }

    @Override
    public void no() {

    }
}
