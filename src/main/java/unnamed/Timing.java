/* An engine sub-message; OpaqueMessage keeps and writes back its fields. */
package unnamed;

public final class Timing extends OpaqueMessage {}
