// Stand-in for the licence server that the app's licence check asks (the store's licensing
// service, which is not reachable here). It refuses every check: no copy is licensed on this
// machine.
package com.zenvalin.magazine.stubs;

public class LicenceServer {

    public static final int LICENSED = 0x0100;
    public static final int NOT_LICENSED = 0x0231;
    public static final int RETRY = 0x0123;

    public static int checkAccess(String packageName) {
        return NOT_LICENSED;
    }
}
