package calvizo.sds.model;

import n7.EnumLabel;

/**
 * Declaration order fixes the ordinals: OK is 0 and ERROR is 1.
 */
public enum Status {
  @EnumLabel OK,
  @EnumLabel ERROR
}
