/*
 * Message value wrapping an int resource id. Equality, hashing and the text form depend only on
 * that id.
 */
package app.billing.ui;

public final class ResId implements Message {
  public final int id;

  public ResId(int id) {
    this.id = id;
  }


  @Override
  public final boolean equals(Object other) {
    if (this != other) {
      if (other instanceof ResId) {
        ResId resId = (ResId) other;
        return id == resId.id;
      }
      return false;
    }
    return true;
  }

  @Override
  public final int hashCode() {

    return Integer.hashCode(id);
  }

  @Override
  public final String toString() {
    // For id 42 this produces Res(id=42).
    StringBuilder builder = new StringBuilder("Res(id=");

    return builder.append(id).append(")").toString();
  }
}
