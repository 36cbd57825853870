/*
 * Names four kinds of press event; no behaviour is attached here.
 */
package selection

enum class PressEventType {
    Up,
    Drag,
    Timeout,
    Cancel
}
