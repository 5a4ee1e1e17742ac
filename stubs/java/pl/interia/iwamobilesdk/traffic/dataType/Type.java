// Stand-in for the message type enum of the maker's traffic SDK (pl.interia.iwamobilesdk), which no
// registry serves; it holds only the constant the app uses.
package pl.interia.iwamobilesdk.traffic.dataType;

public enum Type {
    EVENT
}
