package cn.galnenia.faster.event;

/**
 * Separate type from RefreshEvalEvent; subscribers to one never receive the other.
 */
public class RefreshEvaluatonEvent {
}
