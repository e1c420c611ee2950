/*
 * Spring service that reads and switches the active flag of module records through
 * ModulesRepository. Every enable and disable overload ends in the private changeModuleActivation
 * that takes a Modules entity; the alias variant first looks the module up with findByAlias.
 */
package cylelor.logic.service.modules;

import cylelor.model.modules.CubeModuleAliasEnum;
import cylelor.model.modules.Modules;
import cylelor.repository.modules.ModulesRepository;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ModulesService {

    @Autowired
    private ModulesRepository modulesRepository;

    public List<Modules> getActiveModules() {
        return modulesRepository.findByActiveTrue();
    }

    public void enableModule(CubeModuleAliasEnum alias) throws Exception {
        changeModuleActivation(alias, true);
    }

    public void enableModule(Modules module) throws Exception {
        changeModuleActivation(module, true);
    }

    public void disableModule(CubeModuleAliasEnum alias) throws Exception {
       changeModuleActivation(alias, false);
    }

    public void disableModule(Modules module) throws Exception {
        changeModuleActivation(module, false);
    }

    private void changeModuleActivation(CubeModuleAliasEnum alias, boolean bActive) throws Exception {
        changeModuleActivation(modulesRepository.findByAlias(alias), bActive);
    }

    private void changeModuleActivation(Modules module, boolean bActive) throws Exception {
        // The flag is set on the passed entity before saving, so a caller holding that object sees
        // the new state too.
        module.setActive(bActive);
        modulesRepository.save(module);
    }
}
