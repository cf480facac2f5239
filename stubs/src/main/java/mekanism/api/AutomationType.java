// Stand-in for Mekanism: who asks for an insert/extract (a pipe, the machine itself, a player).
package mekanism.api;

public enum AutomationType {
    EXTERNAL,
    INTERNAL,
    MANUAL
}
