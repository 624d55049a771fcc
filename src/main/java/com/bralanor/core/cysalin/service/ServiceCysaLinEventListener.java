/*
 * Service-side marker type adding nothing to the shared event callbacks.
 */
package com.bralanor.core.cysalin.service;

import com.bralanor.core.cysalin.CysaLinEventListener;

public interface ServiceCysaLinEventListener extends CysaLinEventListener {
}
