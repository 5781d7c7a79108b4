/*
 * A Module with no members, usable wherever a module is required.
 */
package unnamed;

public final class EmptyModule implements Module {
}
