package com.unity3d.player;

/**
 * Stand-in for the Unity engine's player: a message sent to a game object is printed on standard
 * output as "Unity <- object.method(message)" instead of reaching a script.
 */
public class UnityPlayer {
    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("Unity <- " + object + "." + method + "(" + message + ")");
    }
}
