/*
 * Declares the hang-up and release operations both controller interfaces inherit.
 */
package com.bralanor.core.cysalin;

public interface CysaLinCommon {
    void hangUp();

    void releaseCysaLin();
}
