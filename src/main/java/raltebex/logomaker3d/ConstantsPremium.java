/*
 * Declares an empty public class with no fields or methods.
 */
package raltebex.logomaker3d;

public class ConstantsPremium {
}
