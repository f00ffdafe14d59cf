/*
 * Forwards a server-sent meditation flag for one player UUID, unchanged, to
 * MeditationClientEvents.setMeditatingFromServer.
 */
package com.pelmelin.client;

import java.util.UUID;

public class ClientMeditationPacketHandler {

    public static void handleMeditationState(UUID playerId, boolean meditating) {
        MeditationClientEvents.setMeditatingFromServer(playerId, meditating);
    }
}
