/*
 * Converts font sizes between sp and dp using two parallel lookup tables, with Interpolator
 * filling in values between table entries. toSp swaps the tables, so it maps values back the other
 * way from toDp. Equality, hashing and the string form compare array contents rather than array
 * identity.
 */
package fontscale

import interpolation.Interpolator

class FontScaleConverter(
    val fromSpValues: FloatArray,
    val toDpValues: FloatArray
) : Converter {
    /**
     * Both directions read the tables at matching positions, so they must be the same nonzero
     * length; otherwise construction throws IllegalArgumentException.
     */
    init {
        require(fromSpValues.size == toDpValues.size && fromSpValues.isNotEmpty()) {
            "Array lengths must match and be nonzero"
        }
    }

    override fun toDp(value: Float): Float {
        return Interpolator.interpolate(value, fromSpValues, toDpValues)
    }

    override fun toSp(value: Float): Float {
        return Interpolator.interpolate(value, toDpValues, fromSpValues)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null) return false
        if (other !is FontScaleConverter) return false
        return fromSpValues.contentEquals(other.fromSpValues) && toDpValues.contentEquals(other.toDpValues)
    }

    override fun hashCode(): Int {
        return (31 * fromSpValues.contentHashCode()) + toDpValues.contentHashCode()
    }

    override fun toString(): String {
        return "FontScaleConverter{" +
            "fromSpValues=" + fromSpValues.contentToString() +
            ", toDpValues=" + toDpValues.contentToString() +
            "}"
    }
}
