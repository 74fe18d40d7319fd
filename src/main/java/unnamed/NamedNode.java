/*
 * A config node under a key that reuses its owner's values and sources.
 */
package unnamed;

public class NamedNode extends ConfigNode {
  NamedNode(ConfigNode owner, String key) {
    super(key, owner, owner.values, owner.sources);
  }

  @Override
  protected ParamSet getChildren() {
    return super.getChildren();
  }
}
