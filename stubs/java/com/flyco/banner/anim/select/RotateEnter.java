/*
 * Stand-in for FlycoBanner (com.flyco.banner), which no registry serves: names the selected
 * indicator's animation; the stand-in banner draws its indicator without animation.
 */
package com.flyco.banner.anim.select;

public class RotateEnter {
}
