/*
 * An empty class with no fields or methods, adding no behavior.
 */
package cn.galnenia.faster.ui.widget;

public class FixedHeaderScrollView {

}
