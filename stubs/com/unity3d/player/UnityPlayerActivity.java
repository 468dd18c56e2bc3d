package com.unity3d.player;

import android.app.Activity;

/**
 * Stand-in for the Unity engine's activity: a plain Activity, with no player view, that the
 * plug-in's PluginMgr extends.
 */
public class UnityPlayerActivity extends Activity {
}
