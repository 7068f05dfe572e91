package cn.galnenia.faster.event;

/**
 * Posted after an evaluation is deleted; the evaluation lists reload on it.
 */
public class RefreshEvalEvent {
}
