package pecas;

// Register of parts (mode CDV other than "N"): the product register of PRODUTOS with the parts title,
// where the application field says which vehicles/machines the part fits.

import estoque.Interface_Cadastrar_Produto;

public class Interface_Nova_Peca extends Interface_Cadastrar_Produto {

    public Interface_Nova_Peca() {
        // The product register is reused unchanged; only the window title marks it as the parts
        // register.
        super();
        setTitle("Cadastro de Peças");
    }
}
