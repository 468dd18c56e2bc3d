package com.zeus.core.api.base;

import android.app.Application;

/**
 * Stand-in for the channel platform's Application base class: a plain Application.
 */
public class ZeusApplication extends Application {
}
