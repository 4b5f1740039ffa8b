package com.quavimex.android.bean;

import java.io.Serializable;

/**
 * Common parent of the app's data beans, so any of them can travel in an Intent or Bundle.
 */
public class BaseBean implements Serializable {
}
