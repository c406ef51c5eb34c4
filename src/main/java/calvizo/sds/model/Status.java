/*
 * Two outcome values, OK and ERROR, each marked with EnumLabel.
 */
package calvizo.sds.model;

public enum Status {
  @EnumLabel OK,
  @EnumLabel ERROR
}
