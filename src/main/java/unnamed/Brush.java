/* An engine sub-message; ProtoMessage keeps and writes back its fields. */
package unnamed;

public final class Brush extends ProtoMessage {}
