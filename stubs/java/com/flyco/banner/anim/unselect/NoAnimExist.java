/*
 * Stand-in for FlycoBanner (not served): names the unselected indicator's animation (none).
 */
package com.flyco.banner.anim.unselect;

public class NoAnimExist {
}
