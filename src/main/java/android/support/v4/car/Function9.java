package android.support.v4.car;

/**
 * Represents a function with nine arguments.
 *
 * @param <T1> the first argument type.
 * @param <T2> the second argument type.
 * @param <T3> the third argument type.
 * @param <T4> the four argument type.
 * @param <T5> the five argument type.
 * @param <T6> the six argument type.
 * @param <T7> the seven argument type.
 * @param <T8> the eight argument type.
 * @param <T9> the nine argument type.
 * @param <R>  the result value type.
 */
public interface Function9<T1, T2, T3, T4, T5, T6, T7, T8, T9, R> {
    /**
     * Calculates a value based on the input values.
     *
     * @param t1 the first value.
     * @param t2 the second value.
     * @param t3 the third value.
     * @param t4 the fourth value.
     * @param t5 the fifth value.
     * @param t6 the sixth value.
     * @param t7 the seventh value.
     * @param t8 the eighth value.
     * @param t9 the ninth value.
     * @return the resulting value
     * @throws Exception
     *             if the calculation fails.
     */
    R apply(T1 t1, T2 t2, T3 t3, T4 t4, T5 t5, T6 t6, T7 t7,
            T8 t8, T9 t9) throws Exception;
}
