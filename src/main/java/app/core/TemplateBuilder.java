/*
 * Node factory whose createNode makes a node carrying the constructor's name and sets it as the
 * scope's current node, detaching the previous one first; nothing is made while the scope is
 * inactive.
 */
package app.core;

import unnamed.Node;
import unnamed.Scope;
import unnamed.ScopeCallback;
import unnamed.SerializedStore;

abstract class TemplateBuilder extends NodeFactory<ListProvider> {
   private final String name;


   TemplateBuilder(Scope scope, String name, boolean flag, boolean secondFlag, String label, SerializedStore store) {
      super(scope, flag, secondFlag, label, null, store);
      this.name = name;
   }

   @Override
   protected final Node createNode(Scope scope, boolean flag, boolean secondFlag, String label, SerializedStore store, PayloadHolder holder, NodeCallback callback) {
      // Returns null instead of a node, so callers must handle a missing node.
      if(!scope.active) {
         return null;
      }

      if(scope.current != null) {
         scope.current.detach();
      }

      scope.prepare();
      // The given callback is wrapped in a ScopeCallback tied to this scope.
      Node node = new Node(scope.owner, scope.registry, name, flag, secondFlag, label, null, null, null, null, null, holder, store, new ScopeCallback(scope, callback));
      scope.current = node;
      return node;
   }

   @Override
   protected final PayloadHolder createPayloadHolder() {
      // Each call gives a new holder around a new Payload.
      return new PayloadHolder(new Payload());
   }
}
