/*
 * Resets the NF-e screen buttons so only validation is enabled, blocking DANFE preview and
 * sending.
 */
package nfe;

public class Class_NFe_Desabilita_Validacao {
    
    protected static void Desabilitar() {
        Interface_NFe.btn_validar_xml.setEnabled(true);
        Interface_NFe.btn_visualizar_danfe.setEnabled(false);
        Interface_NFe.btn_enviar_nfe.setEnabled(false); //ENVIAR XML
    }
    
}
