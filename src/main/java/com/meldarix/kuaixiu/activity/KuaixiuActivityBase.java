package com.meldarix.kuaixiu.activity;

import com.meldarix.base.activity.ActivityBase;

/**
 * Base of the app's own screens.
 */
public class KuaixiuActivityBase extends ActivityBase {
}
