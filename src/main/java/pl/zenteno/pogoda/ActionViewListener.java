/*
 * Callback contract, marked deprecated, for action view collapse and expand events.
 */
package pl.zenteno.pogoda;

@Deprecated
public interface ActionViewListener {
    void onActionViewCollapsed();

    void onActionViewExpanded();
}
