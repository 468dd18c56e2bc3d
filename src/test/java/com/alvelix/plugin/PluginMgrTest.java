/*
 * Checks the messages that lifecycle changes send to the game: "257," at start, "256," on pause,
 * "277," on stop and "257," again on restart, with resume sending nothing.
 */
package com.alvelix.plugin;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.Arrays;

public class PluginMgrTest extends Engine {
    @Test
    public void startedThroughTheManifestSendsTheStartEvent() {
        assertEquals(Arrays.asList("257,"), received());
    }

    @Test
    public void lifecycleEventsReachTheEngineAndRestartOnlyAfterAStop() {
        controller.pause().resume();
        assertEquals(Arrays.asList("257,", "256,"), received());
        controller.pause().stop().restart();
        assertEquals(Arrays.asList("257,", "256,", "256,", "277,", "257,"), received());
    }
}
