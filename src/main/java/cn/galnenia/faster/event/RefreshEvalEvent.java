package cn.galnenia.faster.event;

/**
 * Separate type from RefreshEvaluatonEvent; subscribers to one never receive the other.
 */
public class RefreshEvalEvent {
}
