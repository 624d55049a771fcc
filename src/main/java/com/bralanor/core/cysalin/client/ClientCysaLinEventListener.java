/*
 * Client-side marker type adding nothing to the shared event callbacks.
 */
package com.bralanor.core.cysalin.client;

import com.bralanor.core.cysalin.CysaLinEventListener;

public interface ClientCysaLinEventListener extends CysaLinEventListener {
}
