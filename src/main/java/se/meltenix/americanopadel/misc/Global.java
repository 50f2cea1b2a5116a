/*
 * Application subclass that keeps a uuid and one User, which is created the first time it is
 * requested.
 */
package se.meltenix.americanopadel.misc;

import android.app.Application;

public class Global extends Application {

    public String uuid;

    private User user;

    public User getUser_2() {
        if (this.user == null) {
            this.user = new User();
        }

        return this.user;
    }
}
