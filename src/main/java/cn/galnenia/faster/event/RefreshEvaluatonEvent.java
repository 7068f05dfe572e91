package cn.galnenia.faster.event;

/**
 * Posted after an evaluation is published; the evaluation lists reload on it.
 */
public class RefreshEvaluatonEvent {
}
