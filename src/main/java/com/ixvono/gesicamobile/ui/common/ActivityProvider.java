package com.ixvono.gesicamobile.ui.common;

import com.ixvono.gesicamobile.ui.base.AbsActivity;

/**
 * Gives access to the activity hosting the implementer.
 */
public interface ActivityProvider {
  /**
   * Implementers may narrow the return type; LandscapeContainer returns MainActivity.
   */
  AbsActivity getActivity();
}
