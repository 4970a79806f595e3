package login;

import java.awt.Frame;

import desktop.Class_Get_Inf_Sys;
import desktop.Class_Main;

/**
 * "Sair do Sistema > Trocar de Usuário": logs another user in, reloads the session settings and
 * rights, the window title and the user's desktop.
 */
public class Interface_Trocar_Usuario extends Interface_Login {

    public Interface_Trocar_Usuario(Frame parent, boolean modal) {
        super(parent, modal);
        setTitle("Trocar de Usuário");
    }

    @Override
    protected void Logado() {
        // Runs after Class_Login.Entrar has stored the new user, so the session, title and desktop
        // are rebuilt for that user.
        Class_Carrega_Sessao.Carregar();
        Class_Get_Inf_Sys.Titulo_Frame();
        Class_Main.Repaint();
    }
}
