/*
 * Serializable holder for one HTML string.
 */
package com.meldarix.kuaixiu.https;

import java.io.Serializable;

public class Web implements Serializable {
    public String html;
}
