/*
 * Stand-in for the speedviewlib dial library, which no registry reached here serves: only the
 * members this app calls. The needle kinds the dial can be given.
 */
package com.github.anastr.speedviewlib.components.Indicators;

public class Indicator {

    public enum Indicators {
        NormalIndicator
    }
}
