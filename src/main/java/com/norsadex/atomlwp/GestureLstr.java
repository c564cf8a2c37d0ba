/*
 * A gesture listener with no overrides, so every callback keeps SimpleOnGestureListener's default.
 */
package com.norsadex.atomlwp;

import android.view.GestureDetector;

class GestureLstr extends GestureDetector.SimpleOnGestureListener {
}
