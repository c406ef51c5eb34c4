/*
 * Builds an ordered list of key/value pairs through chained add calls. getPairs returns the
 * builder's own list, so later adds also appear in it.
 */
package app.api.params;

import java.util.ArrayList;
import java.util.List;

public class Pairs
{
  public static <K,V> PairListBuilder<K,V> create()
  {
    return new PairListBuilder<K,V>();
  }
  
  public static class PairListBuilder<K,V>
  {
    List<Pair<K,V>> pairs;
    
    public PairListBuilder()
    {
      this.pairs = new ArrayList<Pair<K,V>>();
    }
    
    public PairListBuilder<K,V> add(K key, V value)
    {
      pairs.add(new Pair<K,V>(key, value));
      return this;
    }
    
    public List<Pair<K,V>> getPairs()
    {
      return pairs;
    }
  }
}
