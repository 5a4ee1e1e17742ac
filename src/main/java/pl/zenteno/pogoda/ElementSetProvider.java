/*
 * A component type that also exposes a set of Element values.
 */
package pl.zenteno.pogoda;

import java.util.Set;

public interface ElementSetProvider extends BaseComponent {
    Set<Element> getElements();
}
