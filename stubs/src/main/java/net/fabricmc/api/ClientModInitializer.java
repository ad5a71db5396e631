// Stand-in for Fabric Loader (not served here): the client entry point of a mod.
package net.fabricmc.api;

public interface ClientModInitializer {
    void onInitializeClient();
}
