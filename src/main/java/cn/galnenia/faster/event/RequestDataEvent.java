/*
 * Empty marker class holding no data; receivers react to its type alone.
 */
package cn.galnenia.faster.event;

public class RequestDataEvent {
}
