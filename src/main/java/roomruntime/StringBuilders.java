/*
 * Appends four strings to one builder in argument order; a null string is appended as "null".
 */
package roomruntime;

public final class StringBuilders {
	
	public static void appendAll(StringBuilder builder,
                                 final String first, final String second, final String third, final String fourth) {
		builder.append(first);
		builder.append(second);
		builder.append(third);
		builder.append(fourth);
	}
}
