// Stand-in for Minecraft (not served here): the result of an action, under its intermediary name.
package net.minecraft;

public enum class_1269 {
    /** Pass: let others decide, else the action goes ahead. */
    field_5811,
    /** Fail: the action is refused. */
    field_5814
}
