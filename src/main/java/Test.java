/**
 * Creates a controller from a new model, then a view wired both ways.
 */
public class Test
{
    public static void main(String[] args) 
    {
        BinEdController controller = new BinEdModel().getController();
        BinEdView view = new BinEdView(controller);
        controller.assignView(view);
    }
}
