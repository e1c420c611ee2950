/*
 * Exposes the module switchboard under /modules and delegates all work to ModulesService. Any
 * caller that reaches the controller can read the active modules, but enabling or disabling one
 * requires ROLE_ADMIN through @RolesAllowed. The alias in the path is converted to
 * CubeModuleAliasEnum before the method runs.
 */
package cylelor.controller.modules;

import cylelor.controller.BaseController;
import cylelor.logic.service.modules.ModulesService;
import cylelor.model.modules.CubeModuleAliasEnum;
import cylelor.model.modules.Modules;

import javax.annotation.security.RolesAllowed;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.rest.webmvc.RepositoryRestController;
import org.springframework.hateoas.server.ExposesResourceFor;
import org.springframework.http.ResponseEntity;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;

@RepositoryRestController
@RequestMapping("/modules")
@ExposesResourceFor(Modules.class)
public class ModulesController extends BaseController {
    @Autowired
    private ModulesService modulesService;

    @RequestMapping(value = "/getActiveModules", method = RequestMethod.GET)
    public ResponseEntity<?> getActiveModules() {
        // Whatever the service returns is serialized as the body with status 200.
        return ResponseEntity.ok(modulesService.getActiveModules());
    }

    @RolesAllowed("ROLE_ADMIN")
    @RequestMapping(value = "/enableModule/{moduleAlias}", method = RequestMethod.POST)
    public ResponseEntity<?> enableModule(@PathVariable("moduleAlias") CubeModuleAliasEnum alias) throws Exception {

        // Exceptions from the service propagate out of the method, so the 200 below is only sent
        // when enabling completes.
        modulesService.enableModule(alias);

        return ResponseEntity.ok().build();
    }

    @RolesAllowed("ROLE_ADMIN")
    @RequestMapping(value = "/disableModule/{moduleAlias}", method = RequestMethod.POST)
    public ResponseEntity<?> disableModule(@PathVariable("moduleAlias") CubeModuleAliasEnum alias) throws Exception {
        // Same contract as enableModule: 200 with an empty body on success, otherwise the
        // service's exception propagates.
        modulesService.disableModule(alias);

        return ResponseEntity.ok().build();
    }


}
